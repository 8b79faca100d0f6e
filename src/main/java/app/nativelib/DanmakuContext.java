/*
 * Parse settings shared by every item: the factory that builds them and globalFlags.
 */
package app.nativelib;

/**
 * What a parse builds its danmaku with: the factory, and the flags every item gets.
 */
public class DanmakuContext {
    public final DanmakuFactory danmakuFactory = new DanmakuFactory();
    public int globalFlags;
}
