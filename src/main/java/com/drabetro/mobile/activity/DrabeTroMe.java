/*
 * Shows only its title; all behaviour comes from DrabeTroTitleScreen.
 */
package com.drabetro.mobile.activity;

public class DrabeTroMe extends DrabeTroTitleScreen {
}
