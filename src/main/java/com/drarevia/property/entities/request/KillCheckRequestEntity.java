/*
 * Carries an activityid, a pid and an authsign string, set either all at once through the
 * three-argument constructor or one at a time through setters.
 */
package com.drarevia.property.entities.request;

/**
 * Description:申请秒杀
 *
 */
public class KillCheckRequestEntity {
    private String activityid;
    private String pid;/*身份证*/
    private String authsign;/*签字*/

    public KillCheckRequestEntity() {

    }

    /**
     * Assigns the arguments in field order; passing pid and authsign swapped still compiles,
     * because both are strings.
     */
    public KillCheckRequestEntity(String activityid, String pid, String authsign) {
        super();
        this.activityid = activityid;
        this.pid = pid;
        this.authsign = authsign;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAuthsign(String authsign) {
        this.authsign = authsign;
    }
}
