package com.velvalix.musicPlayer.pro.executor;

/**
 * A task that reports onPrepare, then onExecuteSuccess or onExecuteFail.
 */
public interface IExecutor<T> {
    void execute();

    void onPrepare();

    void onExecuteSuccess(T t);

    void onExecuteFail(Exception e);
}
