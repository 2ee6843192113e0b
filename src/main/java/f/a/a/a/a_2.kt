/*
 * Defines a throwable that carries only the message given to it.
 */
package f.a.a.a

class a_2(s: String) : Throwable(s)
