// Stand-in for Umeng Push's com.umeng.message.common.inter.ITagManager: only the Result of a tag call.
package com.umeng.message.common.inter;

public interface ITagManager {
    String SUCCESS = "ok";

    class Result {
        public String status;
        public int remain;
    }
}
