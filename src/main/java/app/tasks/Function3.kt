/*
 * Three-parameter function type; unlike Function2, it declares no invoke here.
 */
package app.tasks

interface Function3<in P1, in P2, in P3, out R> : Function<R>
