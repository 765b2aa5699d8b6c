/*
 * Enum singleton holding one mutable, process-wide Task reference.
 */
package com.ixriza.news.base.dispatch;

// 枚举类型
public enum TaskRunner {

    INSTANCE;

    public Task task;
    
}
