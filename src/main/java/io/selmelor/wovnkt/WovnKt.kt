package io.selmelor.wovnkt

/**
 * Android emulator alias for the host machine's loopback address, on port 3000.
 */
const val localhostAddress = "10.0.2.2:3000"
