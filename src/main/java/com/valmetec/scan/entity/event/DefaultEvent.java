package com.valmetec.scan.entity.event;

/**
 * Default Event
 *
 * 默认event事件
 */
public class DefaultEvent {
}
