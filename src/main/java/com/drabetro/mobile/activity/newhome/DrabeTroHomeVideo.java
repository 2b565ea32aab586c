/*
 * Only sets the inherited channelType to "video" when it is constructed.
 */
package com.drabetro.mobile.activity.newhome;

/**
 * The video channel's columns as pages.
 */
public class DrabeTroHomeVideo extends DrabeTroHome
{
	public DrabeTroHomeVideo()
	{
		channelType = "video";
	}
}
