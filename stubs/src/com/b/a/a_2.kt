// Stand-in for the library object that App touches, whose library no registry here serves:
// touching it runs its (empty) initializer.
package com.b.a

object a_2
