/*
 * Lets other code ask the screen to show its generic error dialog.
 */
package com.zenvafen.spanishenglish.Interface;

public interface SomethingWentWrongCallback {

    void showSomethingWentWrongDialog();
}
