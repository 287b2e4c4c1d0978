package com.welleto;

/**
 * 蓝牙钥匙命令帧
 * <p>
 * BleService 把这些帧写到钥匙的写特征，钥匙在通知特征上回一帧。每帧 7 个字节：
 * <pre>
 *   0    1    2     3     4     5     6
 *   AA   55   len   type  code  arg   check
 * </pre>
 * len 是整帧的字节数（7），type 是帧的方向：01 手机发给钥匙的命令，02 钥匙回的命令结果，
 * 03 钥匙报的信号值；check 是前 6 个字节的异或。命令帧的 arg 为 00。
 * <p>
 * 回复帧的 code 与命令相同，arg 为 00（执行成功）或 01（上一条命令还在执行），所以
 * BleService.onCharacteristicChanged 读到的第 4、5 字节是 "a300"、"a301" 这样的回复码。
 * 信号帧的 code 是 ab，arg 是信号值（0 到 255）。
 */
public class Command {

    private static final int FRAME_LENGTH = 7;
    private static final byte HEAD_0 = (byte) 0xaa;
    private static final byte HEAD_1 = (byte) 0x55;
    private static final byte TYPE_COMMAND = 0x01;

    /**
     * 命令码，回复帧用同一个码
     */
    private static final byte CODE_CLOSE_WIN = (byte) 0xa0;//升窗
    private static final byte CODE_OPEN_WIN = (byte) 0xa1;//降窗
    private static final byte CODE_LOCK = (byte) 0xa2;//上锁
    private static final byte CODE_UNLOCK = (byte) 0xa3;//解锁
    private static final byte CODE_FIND_CAR = (byte) 0xa4;//寻车
    private static final byte CODE_OPEN_TRUNK = (byte) 0xa5;//开尾箱
    private static final byte CODE_START_CAR = (byte) 0xa6;//启动
    private static final byte CODE_AUTO_LOCK = (byte) 0xa7;//自动上锁
    private static final byte CODE_AUTO_UNLOCK = (byte) 0xa8;//自动解锁
    private static final byte CODE_STOP_CAR = (byte) 0xac;//熄火

    public static final byte[] OBD_CLOSE_WIN = build(CODE_CLOSE_WIN);
    public static final byte[] OBD_OPEN_WIN = build(CODE_OPEN_WIN);
    public static final byte[] OBD_LOCK = build(CODE_LOCK);
    public static final byte[] OBD_UNLOCK = build(CODE_UNLOCK);
    public static final byte[] OBD_FIND_CAR = build(CODE_FIND_CAR);
    public static final byte[] OBD_OPEN_TRUNK = build(CODE_OPEN_TRUNK);
    public static final byte[] OBD_START_CAR = build(CODE_START_CAR);
    public static final byte[] OBD_STOP_CAR = build(CODE_STOP_CAR);
    public static final byte[] OBD_AUTO_LOCK = build(CODE_AUTO_LOCK);
    public static final byte[] OBD_AUTO_UNLOCK = build(CODE_AUTO_UNLOCK);

    /**
     * 组一条命令帧
     */
    private static byte[] build(byte code) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = HEAD_0;
        frame[1] = HEAD_1;
        frame[2] = FRAME_LENGTH;
        frame[3] = TYPE_COMMAND;
        frame[4] = code;
        frame[5] = 0x00;
        byte check = 0;
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            check ^= frame[i];
        }
        frame[6] = check;
        return frame;
    }
}
