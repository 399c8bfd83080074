/* Stand-in for a Baidu native SDK class the adapters probe for (closed SDK, not to be had here). */
package com.baidu.mobad.feeds;

public class b {
}
