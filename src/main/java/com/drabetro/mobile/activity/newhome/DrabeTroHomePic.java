/*
 * Only sets the inherited channelType to "picture" when it is constructed.
 */
package com.drabetro.mobile.activity.newhome;

/**
 * The picture channel's columns as pages.
 */
public class DrabeTroHomePic extends DrabeTroHome
{
	public DrabeTroHomePic()
	{
		channelType = "picture";
	}
}
