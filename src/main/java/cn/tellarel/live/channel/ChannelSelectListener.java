/*
 * Callback through which the popup hands a chosen, available station to its host activity.
 */
package cn.tellarel.live.channel;

import cn.tellarel.proto.BookMeta;

public abstract interface ChannelSelectListener {

	/** 当一个频道被选中 */
	public abstract void onChannelSelected(BookMeta station);
}
