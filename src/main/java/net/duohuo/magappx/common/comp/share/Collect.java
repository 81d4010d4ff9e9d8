/*
 * Holder for the fields sent when an item is added to collections. SharePopWindow reads them
 * directly through package access and sends only key when removing.
 */
package net.duohuo.magappx.common.comp.share;

public class Collect {

    String title;
    String link;
    String catName;
    String key;
    String pic;
    String userId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
