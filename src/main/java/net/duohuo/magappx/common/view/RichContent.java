/*
 * Holds Pic, the aid and url pair an upload returns.
 */
package net.duohuo.magappx.common.view;

public class RichContent {

    public static class Pic {

        public String aid;
        public String url;

        public Pic(String aid, String url) {
            this.aid = aid;
            this.url = url;
        }
    }
}
