/*
 * Holds a suggested sport target reply as six public strings. Numeric-looking values such as
 * stepCountSuggest and energy_target stay text, so callers must parse them. toString prints every
 * field in declaration order.
 */
package com.ixvoto.manage.all.model;

public class GetSuggestSportTargetResp {



    public String stepCountSuggest;
    public String time;
    public String speed;
    public String status;
    public String energy_target;
    public String message;

    @Override
    public String toString() {
        return "GetSuggestSportTargetResp{" +
                "stepCountSuggest='" + stepCountSuggest + '\'' +
                ", time='" + time + '\'' +
                ", speed='" + speed + '\'' +
                ", status='" + status + '\'' +
                ", energy_target='" + energy_target + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
