/*
 * Presenter contract for four account requests: three take a string account or nick, and one takes
 * a full set of details.
 */
package cn.dorbevik.toshow.presenter;

public interface ReportContract extends Presenter {
    void submitReport(String account);

    void submitReportWithReason(String account, String reason);

    void submitReportDetail(String account, String type, String content, int bean, String img);

    void checkReport(String nick);
}
