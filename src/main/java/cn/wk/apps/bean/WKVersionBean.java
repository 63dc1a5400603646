package cn.wk.apps.bean;

public class WKVersionBean {
    public String version_no; //版本号
    public boolean force; //是否强制升级
    public String feature; //本次版本更新内容
    public String url; //下载链接地址
}
