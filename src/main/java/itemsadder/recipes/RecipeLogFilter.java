/*
 * A log4j filter that denies the server's unrecognized-recipe log line and returns NEUTRAL for
 * everything else, leaving the decision to other filters. The overloads that take a Message or a
 * LogEvent compare the unformatted pattern for exact equality with the stored constant. The
 * overloads that take a String pattern only check that it starts with the fixed prefix, so any
 * ending after it is also denied. The overload that takes a plain Object message never inspects
 * it. ShapedRecipeUtil adds the filter to the root logger when the config allows and removes every
 * instance on unregister.
 */
package itemsadder.recipes;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;

public final class RecipeLogFilter extends AbstractFilter
{
    // "Tried to load unrecognized recipe" message
    private static final String UNRECOGNIZED_RECIPE_MESSAGE = "Tried to load unrecognized recipe: {} removed now.";

    @Override
    public Result filter( Logger logger, Level level, Marker marker, Message message, Throwable t )
    {
        // Compares the unformatted pattern, so the recipe name filled into the placeholder never
        // matters; a null format gives NEUTRAL.
        if ( UNRECOGNIZED_RECIPE_MESSAGE.equals( message.getFormat() ) )
        {
            // DENY drops the event here, so no later filter or appender sees it.
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( LogEvent event )
    {
        // Applies the same exact-pattern rule as the Message overload, to the event's own message.
        if ( UNRECOGNIZED_RECIPE_MESSAGE.equals( event.getMessage().getFormat() ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    /**
     * This is a prefix match on the raw pattern: the stored constant starts with this prefix and
     * is denied, and so is any pattern with a different text after the colon and space.
     */
    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    /**
     * Object messages are passed on as NEUTRAL without being checked.
     */
    @Override
    public Result filter( Logger logger, Level level, Marker marker, Object msg, Throwable t )
    {
        return Result.NEUTRAL;
    }

    /**
     * This is the varargs form of the prefix check; the fixed-arity overloads in this class cover
     * one to ten parameters with the same check.
     */
    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object... params )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    /**
     * The parameter values are ignored; only the pattern text decides.
     */
    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }

    @Override
    public Result filter( Logger logger, Level level, Marker marker, String msg, Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9 )
    {
        if ( msg.startsWith( "Tried to load unrecognized recipe: " ) )
        {
            return Result.DENY;
        }

        return Result.NEUTRAL;
    }
}
