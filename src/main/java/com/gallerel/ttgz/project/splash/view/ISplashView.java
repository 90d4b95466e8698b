/*
 * Single callback the splash presenter invokes to open the next screen once the splash ends.
 */
package com.gallerel.ttgz.project.splash.view;

public interface ISplashView {
    void startActivity();
}
