// Stand-in for the push SDK's message entity: the fields the app reads.
package com.umeng.message.entity;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;

    @Override
    public String toString() {
        return "UMessage{builder_id=" + builder_id + ", title=" + title + ", text=" + text
                + ", ticker=" + ticker + "}";
    }
}
