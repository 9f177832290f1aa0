// Stand-in for the Aliyun live-room SDK's destroyable contract (the live-room service can't be
// had here): what Utils.destroy releases.
package com.aliyun.roompaas.base;

public interface IDestroyable {

    void destroy();
}
