package com.qq.e.comm.plugin.report;

// Stand-in for the Tencent GDT ad SDK: one counted event report.
public class ReportEvent {

    private final int id;
    private long time;
    private int count;
    private ReportParams params;
    private ReportData data;

    public ReportEvent(int id) {
        this.id = id;
    }

    public ReportEvent setTime(long time) {
        this.time = time;
        return this;
    }

    public ReportEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public void setData(ReportData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return id + " time=" + time + " count=" + count + " " + params + " " + data;
    }
}
