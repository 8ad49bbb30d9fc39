/*
 * Wraps a Record as an editable entry and turns it back into a Record of kind LASTVIEW. The
 * constructor copies selected Record fields, setters change them, and toBoxConfig starts from the
 * original Record and writes those fields back under the same mapping. Title, subtitle and
 * description live only here, since toBoxConfig does not write them.
 */
package cn.tellarel.mediainfo;

import cn.tellarel.common.util.Logger;
import cn.tellarel.proto.BoxConfigBuilder;
import cn.tellarel.proto.Kind;
import cn.tellarel.proto.Record;

public final class MediaInfoRecord {
    private String name;
    private String target;
    private int type;
    private int flags;
    private String host;
    private int width;
    private int height;
    private String label;
    private int order;
    private String path;

    private String subtitle;
    private String title;
    private String description;
    private Record source;

    public MediaInfoRecord(Record boxSrc) {
        this.source = boxSrc;
        this.name = boxSrc.getName();
        this.target = boxSrc.getSummary();
        // Fields map across names: type from height, flags from rank, host from description, width
        // from offsetMs, height from duration, label from signature, order from depth; toBoxConfig
        // writes them back the same way.
        this.type = boxSrc.getHeight();
        this.flags = boxSrc.getRank();
        this.host = boxSrc.getDescription();
        this.width = boxSrc.getOffsetMs();
        this.height = boxSrc.getDuration();
        this.path = boxSrc.getPath();
        this.label = boxSrc.getSignature();
        this.order = boxSrc.getDepth();
        // A stored height of 0 becomes type 1, so it is written back as height 1 unless setType
        // changes it.
        if (this.type == 0) {
            this.type = 1;
        }
    }

    public final Record toBoxConfig() {
        BoxConfigBuilder box = Record.newBuilder();
        // Starting from the source keeps name, summary, path and every other field not set below.
        box.mergeFrom(this.source);
        box.setHeight(this.type);
        box.setRank(this.flags);
        box.setDescription(this.host);
        box.setOffsetMs(this.width);
        box.setDuration(this.height);
        box.setKind(Kind.LASTVIEW);
        box.setSignature(this.label);
        box.setDepth(this.order);
        // Channels becomes the larger of the source channels and type: source 2 with type 5 gives
        // 5, source 6 with type 5 keeps 6.
        box.setChannels(this.source.getChannels() < this.type ? this.type : this.source.getChannels());
        Logger.info("保持历史的box的type", "" + box.getHeight());

        return box.build();
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getName() {
        return name;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setHeight(int totaltime) {
        this.height = totaltime;
    }

    public final String getUrl() {
        return target;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getPath() {
        return path;
    }

    public final void setFlags(int currentGroupNo) {
        this.flags = currentGroupNo;
    }

    public final void setDescription(String movietime) {
        this.description = movietime;
    }

    public final int getWidth() {
        return width;
    }

    public final void setOrder(int saveorder) {
        this.order = saveorder;
    }

    public final void setLabel(String dbmark) {
        this.label = dbmark;
    }

    public final int getHeight() {
        return height;
    }

    public final int getType() {
        return type;
    }

    public final int getFlags() {
        return flags;
    }

    public final String getHost() {
        return host;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getLabel() {
        return label;
    }

}
