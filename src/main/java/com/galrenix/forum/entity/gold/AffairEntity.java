/*
 * A plain field bag with a getter and setter for each of its six fields.
 */
package com.galrenix.forum.entity.gold;

/** An affair a reply brings along (a task finished, a level reached, too little gold or rank): what its prompt shows. */
public class AffairEntity {
    private String title;
    private String desc;
    private String link;
    /**
     * level and rank are ints, so both read 0 when the reply leaves them out.
     */
    private int level;
    private String levelname;
    private int rank;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Lists all six fields in declaration order for logging, with null strings printed as "null",
     * for example AffairEntity{title=null, desc=null, link=null, level=0, levelname=null, rank=0}.
     */
    @Override
    public String toString() {
        return "AffairEntity{title=" + title + ", desc=" + desc + ", link=" + link + ", level=" + level
                + ", levelname=" + levelname + ", rank=" + rank + "}";
    }
}
