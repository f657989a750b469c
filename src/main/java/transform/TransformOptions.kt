package transform

/**
 * Options handed to a BitmapTransform; it defines none yet.
 */
class TransformOptions
