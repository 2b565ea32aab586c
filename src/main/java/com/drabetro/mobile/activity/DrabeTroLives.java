/*
 * Shows only its title, exactly as DrabeTroTitleScreen does, adding nothing.
 */
package com.drabetro.mobile.activity;

public class DrabeTroLives extends DrabeTroTitleScreen {
}
