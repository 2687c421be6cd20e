package com.evdenor.xnapp.xnappselfie.common;

/**
 * No signal is stored. A set() with no thread waiting is lost, and only one waiter wakes per
 * set().
 */
public class ThreadResetEvent {
    public final Object resetEventObj = new Object();

    //Description: Notifies a waiting thread
    public void set()
    {
        synchronized(resetEventObj)
        {
            resetEventObj.notify();
        }
    }

    //Description: Makes the thread calling this method to wait for notification (forever)
    public void waitForEvent() throws InterruptedException
    {
        synchronized(resetEventObj)
        {
            // wait() can also return without any set(), so callers should recheck their own
            // condition.
            resetEventObj.wait();
        }
    }

    //Description: Makes the thread calling this method to wait for notification. If no notification is received within miliSec then the thread wakes up
    public void waitForEvent(long miliSec) throws InterruptedException
    {
        synchronized(resetEventObj)
        {
            // Zero waits with no timeout. A negative value throws IllegalArgumentException.
            resetEventObj.wait(miliSec);
        }
    }
}
