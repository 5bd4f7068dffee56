// Stand-in for the Baidu map SDK's Overlay: something laid over a MapView.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
