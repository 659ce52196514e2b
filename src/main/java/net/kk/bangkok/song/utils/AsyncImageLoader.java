package net.kk.bangkok.song.utils;

/**
 * The photo screens' image loader, kept as Constant.loader. Nothing calls it: the photo screens
 * load their pictures through universal-image-loader, so it has no members of its own.
 */
public class AsyncImageLoader {
}
