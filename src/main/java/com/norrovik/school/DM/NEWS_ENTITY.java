/*
 * Immutable-field holder for one news item, set once by the constructor.
 */
package com.norrovik.school.DM;

import java.util.Date;

public class NEWS_ENTITY {

    public final long N_ID;
    public final String TITLE;
    public final Date N_TIME;
    public final String INTRO;
    public final String CONTENT;
    public final String B_IMG;
    public final String S_IMG;

    /**
     * Arguments take S_IMG before B_IMG, the reverse of the field order. A null n_id throws
     * NullPointerException when it is unboxed into N_ID.
     */
    public NEWS_ENTITY(Long n_id, String TITLE, Date n_time, String INTRO, String CONTENT, String S_IMG, String B_IMG) {
        this.N_ID = n_id;
        this.TITLE = TITLE;
        this.N_TIME = n_time;
        this.INTRO = INTRO;
        this.CONTENT = CONTENT;
        this.B_IMG = B_IMG;
        this.S_IMG = S_IMG;
    }
}
