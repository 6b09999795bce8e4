package com.appgroup.premium.launcher;

/**
 * Opens a premium screen, as built by a {@link PremiumActivityLauncherBuilder}.
 */
public interface PremiumActivityLauncher {
    void launch();
}
