/*
 * Six-parameter function type extending Function<R>; inputs in, result out.
 */
package app.tasks

interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R>
