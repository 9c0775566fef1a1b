package com.weldero.basis.jdbc;

import org.apache.log4j.Logger;

/**
 * A <code>KeyValueSpec</code> represents a single Basis reference spec, i.e.
 * something of the form <code>[key=value]</code>.
 */
final class KeyValueSpec
{
    private static final Logger gLog = Logger.getLogger(KeyValueSpec.class);

    private final boolean mIsValid;
    private final String mKey;
    private final String mValue;
    private final String mSpec;

    public KeyValueSpec(String aSpec)
    {
        if (gLog.isTraceEnabled())
        {
            gLog.trace("Reference spec: |" + aSpec + "|");
        }

        // The split is at the first '=', so any later '=' stays in the value. For example, "a=b=c"
        // gives key "a" and value "b=c".
        int separatorIndex = aSpec.indexOf('=');

        if (separatorIndex == -1)
        {
            // No equals sign.  So this is some other form of spec.
            mIsValid = false;
            // Without an '=', toString returns the spec exactly as given, with no brackets added.
            mKey = aSpec;
            mValue = "";
            mSpec = aSpec;
        }
        else
        {
            mIsValid = true;

            mKey = aSpec.substring(0, separatorIndex);
            mValue = aSpec.substring(separatorIndex + 1);

            // The extra capacity covers the added '[' and ']' and some growth from translating the
            // value. The builder expands if more is needed.
            StringBuilder builder = new StringBuilder(aSpec.length() + 8);

            builder.append('[');
            builder.append(mKey);
            builder.append('=');
            // Only the value is translated. The key is appended verbatim.
            builder.append(SQLInterpreter.translateString(mValue, true));
            builder.append(']');

            mSpec = builder.toString();
        }

        if (gLog.isTraceEnabled())
        {
            gLog.trace("   Canonical: " + mSpec);
        }
    }

    /**
     * Indicates if the <code>KeyValueSpec</code> is syntactically valid,
     * i.e. contains an equals sign.
     */
    public boolean isValid()
    {
        return mIsValid;
    }

    public String getKey()
    {
        return mKey;
    }

    public String getValue()
    {
        return mValue;
    }

    /**
     * Returns the reference specification in canonical form.
     */
    @Override
    public String toString()
    {
        return mSpec;
    }
}
