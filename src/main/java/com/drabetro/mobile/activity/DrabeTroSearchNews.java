/*
 * Shows only its title; it inherits everything from DrabeTroTitleScreen.
 */
package com.drabetro.mobile.activity;

public class DrabeTroSearchNews extends DrabeTroTitleScreen {
}
