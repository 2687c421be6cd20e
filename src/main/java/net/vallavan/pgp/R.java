package net.vallavan.pgp;

final public class R {
}
