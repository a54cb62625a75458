package com.miraren;

import com.miraren.model.json.Feed;

import java.util.Comparator;

// Orders feeds by send time, oldest first
public final class FeedDateComparator implements Comparator<Feed>
{
    @Override
    public final int compare(final Feed first, final Feed second)
    {
        // Long.compare avoids the overflow of subtracting millisecond times. A null DateTimeSent
        // throws.
        return Long.compare(first.DateTimeSent.getTime(), second.DateTimeSent.getTime());
    }

}
