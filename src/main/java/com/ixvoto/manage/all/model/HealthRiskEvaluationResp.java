/*
 * Holds a health risk evaluation reply as flat public strings: status and message, six named
 * measures, six numbered scores and six numbered ext values. Nothing in the code links a score to
 * a measure.
 */
package com.ixvoto.manage.all.model;

public class HealthRiskEvaluationResp {


    public String status;
    public String message;
    public String wl;
    public String fhl;
    public String fwc;
    public String ywqz;
    public String zwtqq;
    public String bydjzl;
    /**
     * score1 to score6 are separate strings, not an array, so code that loops over them must name
     * each field.
     */
    public String score1;
    public String score2;
    public String score3;
    public String score4;
    public String score5;
    public String score6;
    public String ext1;
    public String ext2;
    public String ext3;
    public String ext4;
    public String ext5;
    public String ext6;

    @Override
    public String toString() {
        // Prints message before status, the reverse of declaration order, then the remaining
        // eighteen fields as declared.
        return "HealthRiskEvaluationResp{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", wl='" + wl + '\'' +
                ", fhl='" + fhl + '\'' +
                ", fwc='" + fwc + '\'' +
                ", ywqz='" + ywqz + '\'' +
                ", zwtqq='" + zwtqq + '\'' +
                ", bydjzl='" + bydjzl + '\'' +
                ", score1='" + score1 + '\'' +
                ", score2='" + score2 + '\'' +
                ", score3='" + score3 + '\'' +
                ", score4='" + score4 + '\'' +
                ", score5='" + score5 + '\'' +
                ", score6='" + score6 + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                ", ext3='" + ext3 + '\'' +
                ", ext4='" + ext4 + '\'' +
                ", ext5='" + ext5 + '\'' +
                ", ext6='" + ext6 + '\'' +
                '}';
    }
}
