/*
 * Calls the fragment's onLocationPermissionGranted only when ACCESS_COARSE_LOCATION is held. The
 * check method either calls it at once or asks the system. The fragment must forward its
 * permission result to onRequestPermissionsResult, which then calls either that method or
 * showDeniedPermission.
 */
package com.zenvafen.helper.languageselection.view;

import androidx.annotation.NonNull;

import java.lang.String;

import permissions.dispatcher.PermissionUtils;

/**
 * Written in the form PermissionsDispatcher generates for LanguageSelectionFragment's
 * {@code @NeedsPermission} and {@code @OnPermissionDenied} methods.
 */
final class LanguageSelectionFragmentPermissionsDispatcher {
  /**
   * The request code matched in onRequestPermissionsResult; results with any other code are
   * ignored.
   */
  private static final int REQUEST_ONLOCATIONPERMISSIONGRANTED = 0;

  private static final String[] PERMISSION_ONLOCATIONPERMISSIONGRANTED = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private LanguageSelectionFragmentPermissionsDispatcher() {
  }

  static void onLocationPermissionGrantedWithPermissionCheck(@NonNull LanguageSelectionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_ONLOCATIONPERMISSIONGRANTED)) {
      target.onLocationPermissionGranted();
    } else {
      // The permission is asked through the fragment, so the answer arrives in the fragment's own
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_ONLOCATIONPERMISSIONGRANTED, REQUEST_ONLOCATIONPERMISSIONGRANTED);
    }
  }

  static void onRequestPermissionsResult(@NonNull LanguageSelectionFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONLOCATIONPERMISSIONGRANTED:
      // Returns false for an empty grantResults, as when the request is cancelled, so that case
      // counts as denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onLocationPermissionGranted();
      } else {
        target.showDeniedPermission();
      }
      break;
      default:
      break;
    }
  }
}
