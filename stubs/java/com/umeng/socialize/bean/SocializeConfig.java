// Stand-in for the Umeng social sharing SDK, a service that is not rebuilt: the platforms added to the panel.
package com.umeng.socialize.bean;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
	/** Platforms whose handler was added to the SDK. */
	public static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void closeToast() {
	}
}
