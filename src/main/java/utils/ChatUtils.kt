package utils

import java.io.InputStream

/** Reads the whole stream as UTF-8 text and closes it. */
fun readStream(stream: InputStream): String = stream.bufferedReader().use { it.readText() }
