package com.landano.pearlmediaiptvbox.view.activity;

/**
 * The search screen as it is opened below SDK 23.
 */
public class SearchActivityLowerSDK extends SearchActivity {
}
