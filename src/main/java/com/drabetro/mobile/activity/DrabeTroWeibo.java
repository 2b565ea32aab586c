/*
 * Shows only its title; all behaviour is DrabeTroTitleScreen's.
 */
package com.drabetro.mobile.activity;

public class DrabeTroWeibo extends DrabeTroTitleScreen {
}
