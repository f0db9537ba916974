// Stands in for JMLink's JMLinkResponse: receives the deep link the app was opened with.
package cn.jiguang.jmlinksdk.api;

public interface JMLinkResponse {
    void response(JMLinkResponseObj obj);
}
