/*
 * Shows only its title; everything is inherited from DrabeTroTitleScreen.
 */
package com.drabetro.mobile.activity.newhome;

import com.drabetro.mobile.activity.DrabeTroTitleScreen;

public class DrabeTroHomeSpecial extends DrabeTroTitleScreen
{
}
