// Stand-in for kongzue BaseOkHttp (not served by Maven Central): only the members this project calls.
package com.kongzue.baseokhttp.listener;

public interface ResponseListener {
    void onResponse(String response, Exception error);
}
