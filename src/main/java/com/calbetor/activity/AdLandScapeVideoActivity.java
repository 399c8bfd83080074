package com.calbetor.activity;

/** The full-screen video ad across the long side of the screen. */
public class AdLandScapeVideoActivity extends AdVideoActivity {
}
