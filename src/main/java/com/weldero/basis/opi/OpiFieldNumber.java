package com.weldero.basis.opi;

import com.vizdom.util.UnreachableCodeException;

public class OpiFieldNumber
{
   // dummy constructor to prevent this class from being used as normal
   private OpiFieldNumber()
   {
      throw new UnreachableCodeException();
   }
}
