package com.valmetec.scan.entity.event;

/**
 * 刷新权限
 */

public class RefreshRightsEvent {
}
