/*
 * Event value holding one public flag, startSport, set at construction.
 */
package com.ixvoto.zhipao.event;

public class SportEvent {
    public boolean startSport;

    public SportEvent(boolean startSport) {
        this.startSport = startSport;
    }


}
