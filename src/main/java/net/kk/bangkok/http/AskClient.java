package net.kk.bangkok.http;

/**
 * 提问关于的网络层处理类
 */

public class AskClient {
}
