package com.welleto.bean.eventbus;

/**
 * 控车动画状态事件：0 初始，1 启动，3 后备箱，4 寻车，5 解锁，6 锁车，7 开窗，8 关窗，9 已启动
 */
public class EventCarControlGifBean {
    private int state;

    public EventCarControlGifBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
